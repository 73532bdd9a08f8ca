/*
 * UnsupportedOperationException whose message is the feature name passed in.
 */
package exception

class UnsupportedFeatureException(feature: String) : UnsupportedOperationException(feature)
