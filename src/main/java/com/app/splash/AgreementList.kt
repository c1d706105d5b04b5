/*
 * Fetches the agreement configuration over the network and saves the URL of each known protocol
 * type in SpUtils. A failed request returns quietly and an error while reading the reply is
 * swallowed, so the caller gets no signal of success or failure.
 */
package com.app.splash

import com.app.utils.SpUtils
import com.app.network.RetrofitClient
import com.app.model.AgreementItem as ProtocolItem

import kotlin.jvm.internal.Ref

suspend fun getAgreementList(str: Ref.ObjectRef<String>) {
    val apiResponse = try {
        // The caller's ref is set before the request, so it keeps this value even when the request
        // then throws.
        str.element =
            "\u08f3\u08f1\u08e8\u08e3\u08fc\u08ec\u08ef\u08ef\u08e4\u08eb\u08fd\u08fc\u08f9\u08fc\u08f7\u08f7\u08fb\u08ed\u08fa\u08f8\u08f1\u08fe\u08ee\u08f4\u08eb\u08fc\u08fc\u08fe\u08f1\u08f2\u08e6\u08f6\u08f7\u08eb\u08e3\u08e7\u08fd\u08f0\u08ee\u08f1\u08f3\u08e3\u08e8\u08e7\u08ed\u08f9\u08ea\u08f3\u08f5\u08e9\u08e3\u08fe\u08f9\u08ee\u08ee\u08ea\u08e8\u08e5\u08f1\u08fc\u08ed\u08e3\u08f4\u08ef\u08fe\u08fc\u08ea\u08f5\u08eb\u08f9\u08fd\u08fa\u08fe\u08fd\u08ef\u08fd\u08f7\u08ec\u08f1\u08e5\u08eb\u08e6\u08eb\u08f9\u08ed\u08f5\u08fa\u08f5\u08e7\u08e3\u08e9\u08ef\u08f1\u08ff\u08f9\u08f7\u08e7\u08ee\u08f7\u08fa\u08fc\u08ed\u08f5\u08fa\u08fa\u08f6\u08e7\u08f5\u08e4\u08ee\u08ed\u08e8\u08f3\u08eb\u08ec\u08eb\u08fb\u08fa\u08f5\u08f7\u08ed\u08ee\u08e3\u08f4\u08f7\u08f7\u08e5\u08f1\u08f6\u08fa\u08ee\u08e3\u08e9\u08e5\u08ec\u08e9\u08f2\u08e4\u08fb\u08e8\u08f6\u08fe\u08f8\u08ec\u08f9\u08f6\u08ed\u08f9\u08ec\u08e7\u08e3\u08f2\u08f4\u08f1\u08ef\u08f1\u08ec\u08ef\u08ee\u08f0\u08f2\u08f4\u08ea\u08ea\u08e6\u08f6\u08fd"
        val retrofitClient = RetrofitClient(1)
        retrofitClient.service.getAgreementConfig()
    } catch (e: Exception) {
        return
    }
    try {
        // Only code 200 with non-null data is read. Null items and types other than 1, 2, 7 and 8
        // are skipped. A later item of the same type overwrites the URL stored earlier.
        if (apiResponse.code == 200 && apiResponse.data != null) {
            for (protocol in apiResponse.data as List<ProtocolItem?>) {
                if (protocol?.protocolType == 1) SpUtils.set("privacy_agreement", protocol.protocolUrl)
                if (protocol?.protocolType == 2) SpUtils.set("user_agreement", protocol.protocolUrl)
                if (protocol?.protocolType == 7) SpUtils.set("sdk_list_agreement", protocol.protocolUrl)
                if (protocol?.protocolType == 8) SpUtils.set("detailed_list_agreement", protocol.protocolUrl)
            }
        }
    } catch (e: Exception) {

    }
}
