package app.coroutine

/**
 * 协程上下文接口，定义协程执行的环境
 */
interface CoroutineContext {

    /**
     * 协程元素接口，定义协程上下文中的元素
     */
    interface Element : CoroutineContext

    /**
     * 协程键接口，定义协程上下文元素的键
     */
    interface Key<E : Element>

    /**
     * 获取指定键的元素
     */
    operator fun <E : Element> get(key: Key<E>): E?
}
