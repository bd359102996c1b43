/*
 * A packet item holding a public reference to its SessionModel, with the fixed PACKET weight of 0.
 */
package com.norvavo.android.model;

public class PacketModel extends BaseModel {

    public SessionModel session;

    @Override
    public Type getModelType() {
        return Type.PACKET;
    }
}
