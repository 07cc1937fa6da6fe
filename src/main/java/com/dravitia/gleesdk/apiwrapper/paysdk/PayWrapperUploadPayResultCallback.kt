/*
 * Upload-result callback installed by PayWrapperRegisterAction; it ignores success and does
 * nothing.
 */
package com.dravitia.gleesdk.apiwrapper.paysdk

internal object PayWrapperUploadPayResultCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

    }
}
