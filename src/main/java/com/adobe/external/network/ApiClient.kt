package com.adobe.external.network

import com.adobe.external.model.CategoryModel
import com.adobe.external.model.GameModel
import com.adobe.external.model.MoreGameModel
import com.adobe.external.model.ProductResponse
import com.adobe.external.model.TagModel

import g.b.k_2

import java.util.HashMap

import n.d0.d_2
import n.d0.p
import n.d0.q

interface ApiClient {

    @d_2(Endpoints.GAME)
    fun getCategoryByGame(@q map: HashMap<String, Any>): k_2<ProductResponse>

    @d_2(Endpoints.TAG)
    fun getTag(): k_2<TagModel>

    @d_2(Endpoints.GET_GAME_BY_ID)
    fun getGameById(@p("item_id") gameId: Int): k_2<GameModel>

    @d_2(Endpoints.GET_MORE_GAME)
    fun getMoreGame(): k_2<MoreGameModel>

    @d_2(Endpoints.CATEGORY)
    fun getCategory(): k_2<CategoryModel>

    @d_2(Endpoints.GET_RELATED_GAME)
    fun getRelatedGame(@p("item_id") gameId: Int): k_2<ProductResponse>

}
