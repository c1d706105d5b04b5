package com.app.model

/**
 * One agreement of the config: its type (1 privacy, 2 user, 7 sdk list, 8 detailed list) and link.
 */
class AgreementItem(var protocolType: Int = 0, var protocolUrl: String? = null)
