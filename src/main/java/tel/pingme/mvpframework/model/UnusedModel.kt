/*
 * Declares an empty model class with no state or behaviour.
 */
package tel.pingme.mvpframework.model

class UnusedModel {
}
