/*
 * Forwards the action to the fragment's startNavigation method and does nothing else.
 */
package com.zenvinex.route

class StartNavigationAction(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.startNavigation()
    }
}
