package app

import bellavan.sliderolling.running.platform.y8.R

/**
 * View ids looked up by the game list, search and splash screens; each is the R id of the same
 * name.
 */
object ViewIds {
    val border = R.id.border
    val borderSearch = R.id.borderSearch
    val btPopular = R.id.btPopular
    val btTime = R.id.btTime
    val constrain_no_find_game = R.id.constrain_no_find_game
    val edt_clear = R.id.edt_clear
    val edt_search = R.id.edt_search
    val fragment_no_internet = R.id.fragment_no_internet
    val frame = R.id.frame
    val img_back_detail = R.id.img_back_detail
    val img_back_search = R.id.img_back_search
    val img_detail = R.id.img_detail
    val img_game_thumb = R.id.img_game_thumb
    val img_search_products = R.id.img_search_products
    val ivClose = R.id.ivClose
    val layoutProcessProduct = R.id.layoutProcessProduct
    val layoutProcessSearch = R.id.layoutProcessSearch
    val layout_haveInternet = R.id.layout_haveInternet
    val layout_order_by = R.id.layout_order_by
    val layout_recyclerView = R.id.layout_recyclerView
    val processbar = R.id.processbar
    val recycler_view_detail = R.id.recycler_view_detail
    val recycler_view_recent = R.id.recycler_view_recent
    val recycler_view_search = R.id.recycler_view_search
    val relative_recent = R.id.relative_recent
    val tryAgain = R.id.tryAgain
    val txt_clear = R.id.txt_clear
    val txt_name_game = R.id.txt_name_game
    val txt_name_recent = R.id.txt_name_recent
    val txt_title_detail = R.id.txt_title_detail
}
