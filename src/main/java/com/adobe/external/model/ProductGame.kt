/*
 * Describes one game, with its tags and categories, as parsed by Gson, plus a nested Filter that
 * builds a map of search options. Tag and Category are Serializable too, so a game serializes
 * along with its lists.
 */
package com.adobe.external.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

class ProductGame : Serializable {
    @SerializedName("id")
    @Expose
    var id: Int = 0

    @SerializedName("name")
    @Expose
    var name: String = ""

    @SerializedName("description")
    @Expose
    var description: String = ""

    @SerializedName("downloads")
    @Expose
    var downloads: Int = 0

    @SerializedName("thumbnail")
    @Expose
    var thumbnail: String = ""

    @SerializedName("url_file_game")
    @Expose
    var urlFileGame: String = ""

    @SerializedName("keyboard_info")
    @Expose
    var keyboardInfo: String = ""

    @SerializedName("orientation")
    @Expose
    var orientation: Boolean = false

    @SerializedName("is_premium")
    @Expose
    var isPremium: Boolean = false

    @SerializedName("tags")
    @Expose
    var tags: ArrayList<Tag> = arrayListOf()

    @SerializedName("categories")
    @Expose
    var categories: ArrayList<Category> = arrayListOf()

    /**
     * Each by call stores one key and returns the same Filter, so calls can be chained. For
     * example, Filter.start().byCategory(3).byPage(2).createOptions() yields category=3 and
     * page=2, and calling a method twice keeps only the last value.
     */
    class Filter {

        companion object {
            fun start() = Filter()
        }

        private val options: HashMap<String, Any> = hashMapOf()

        fun byCategory(category: Int) = this.apply { options["category"] = category }

        fun byTag(tag: Int) = this.apply { options["tag"] = tag }

        fun byOrder(orderBy: String) = this.apply { options["order_by"] = orderBy }

        fun byKeyWord(keyword: String) = this.apply { options["keyword"] = keyword }

        fun byPage(page: Int) = this.apply { options["page"] = page }

        // Returns the internal map itself, so later by calls on this Filter also change a map
        // already handed out.
        fun createOptions() = options
    }
}
