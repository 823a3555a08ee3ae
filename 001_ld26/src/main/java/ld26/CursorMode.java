/*
 * Lists three cursor modes; the constants carry no data or behaviour.
 */
package ld26;

public enum CursorMode {
	PICKNODE, LINK, UNLINK
}
