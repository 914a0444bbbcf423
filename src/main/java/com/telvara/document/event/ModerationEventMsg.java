/*
 * Empty class with no members; instances differ only by type.
 */
package com.telvara.document.event;

public class ModerationEventMsg {
}
