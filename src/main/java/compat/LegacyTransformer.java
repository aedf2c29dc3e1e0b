/*
 * Deprecated subclass of BaseTransformer that adds or overrides no members.
 */
package compat;

import transform.BaseTransformer;

@Deprecated
public class LegacyTransformer extends BaseTransformer {
}
