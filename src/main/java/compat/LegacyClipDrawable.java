/*
 * Deprecated subclass of BaseClipDrawable that adds or overrides no members.
 */
package compat;

import clip.BaseClipDrawable;

@Deprecated
public class LegacyClipDrawable extends BaseClipDrawable {

}
