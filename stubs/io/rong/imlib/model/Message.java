// Stand-in for Rong IM cloud (Message): a stored chat message. The disconnected stand-in stores
// none, so none is ever handed out.
package io.rong.imlib.model;

/**
 * Empty, unlike Rong's Message.
 */
public class Message {
}
