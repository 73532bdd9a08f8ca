package app.typetoken

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

/**
 * 持有单个共享的匿名实例
 */
object TypeTokenHolder {

    /**
     * 返回共享实例
     */
    val token: a_2.a_3<Any> = object : a_2.a_3<Any>() {}
}
