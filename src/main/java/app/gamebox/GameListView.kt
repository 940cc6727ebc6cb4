/*
 * Marker view contract for the game list, adding nothing to BaseView.
 */
package app.gamebox

import com.adobe.external.base.BaseView

interface GameListView : BaseView
