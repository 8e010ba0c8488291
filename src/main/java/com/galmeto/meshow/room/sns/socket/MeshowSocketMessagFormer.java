/*
 * Subclasses SocketMessagFormer without adding or overriding any member.
 */
package com.galmeto.meshow.room.sns.socket;

import com.galmeto.kkcommon.sns.socket.SocketMessagFormer;

public class MeshowSocketMessagFormer extends SocketMessagFormer {
}
