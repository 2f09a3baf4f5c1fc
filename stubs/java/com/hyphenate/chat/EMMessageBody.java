// Stand-in for the Hyphenate chat SDK written for this app: the content of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
