/*
 * Marker interface for the search screen that adds nothing to BaseView.
 */
package app.games.search

import com.adobe.external.base.BaseView

interface SearchView : BaseView
