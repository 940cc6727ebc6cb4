/*
 * Loading screen with no code of its own; behaves as LoadingGameActivityBase.
 */
package com.adobe.external.ui.loading

class LoadingGameActivityLandscape : LoadingGameActivityBase() {
}
