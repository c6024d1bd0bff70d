/* Stand-in for AndEngine's FillResolutionPolicy: has no behaviour, as nothing is drawn. */
package org.anddev.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
