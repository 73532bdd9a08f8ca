package app.typetoken

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor

/**
 * 持有单个共享的匿名实例
 */
object TypeTokenHolder {

    /**
     * 返回共享实例
     */
    val token: CallableDescriptor.UserDataKey<Any> = object : CallableDescriptor.UserDataKey<Any> {}
}
