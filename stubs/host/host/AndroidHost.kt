/*
 * Host part shared by the start launcher and the tests. Retrofit delivers its answers on the main thread, as the
 * app's ViewModels need, only when it finds itself on Android, which it tells by the VM's name ("Dalvik"). Under
 * Robolectric the VM is the JDK's, so Retrofit is shown that name while it picks its platform, and nothing else is.
 */
package host

import retrofit2.Retrofit

object AndroidHost {
    fun useAndroidPlatform() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        try {
            Retrofit.Builder()
        } finally {
            System.setProperty("java.vm.name", vm)
        }
    }
}
