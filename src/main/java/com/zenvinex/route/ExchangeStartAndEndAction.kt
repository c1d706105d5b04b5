/*
 * Forwards the action to the fragment's exchangeStartAndEnd method and does nothing else.
 */
package com.zenvinex.route

class ExchangeStartAndEndAction(private val fragment: NavigationFragment) : () -> Unit {
    override fun invoke() {
        fragment.exchangeStartAndEnd()
    }
}
