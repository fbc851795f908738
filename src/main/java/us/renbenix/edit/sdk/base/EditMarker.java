/*
 * Declares no members, so implementing it adds no methods.
 */
package us.renbenix.edit.sdk.base;

public interface EditMarker {
}
