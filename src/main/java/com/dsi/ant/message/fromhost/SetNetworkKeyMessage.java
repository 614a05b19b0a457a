/*
 * Builds the host message that sets a network key: a payload of one network-number byte followed
 * by the raw key, whose length each subclass fixes through getNetworkKeyLengthBytes. The
 * constructor checks and copies the key, and getMessageContent lays out the bytes. The static
 * getNetworkKey and createSetNetworkKeyMessage work the other way: they cut the key back out of
 * received content and pick the 8-byte or 16-byte subclass by message type.
 */
package com.dsi.ant.message.fromhost;

import com.dsi.ant.message.MessageUtils;

/**
 * The base message to set the network key. Subclasses can handle differing number of bytes.
 * 
 */
public abstract class SetNetworkKeyMessage extends AntMessageFromHost {
    public static final int SIZE_NETWORK_NUMBER = 1; // bytes
    public static final int OFFSET_NETWORK_KEY = SIZE_NETWORK_NUMBER;
    public static final int OFFSET_NETWORK_NUMBER = 0;

    private byte[] mRawNetworkKey;

    public SetNetworkKeyMessage(byte[] rawNetworkKey) {
        if (!isValidLength(rawNetworkKey)) {
            throw new IllegalArgumentException("Received network key with invalid length.");
        }
        // Cloning here and in getRawNetworkKey keeps later changes to the caller's array, or to an
        // array handed out, from reaching the stored key.
        mRawNetworkKey = rawNetworkKey.clone();
    }

    public byte[] getRawNetworkKey() {
        return mRawNetworkKey.clone();
    }

    @Override
    public byte[] getMessageContent(int channelNumber, int networkNumber) {
        // The size is one byte plus the key length, e.g. 1 + 8 = 9 bytes for an 8-byte key, with
        // the key starting at offset 1; channelNumber is not used.
        byte[] messageContent = new byte[SIZE_NETWORK_NUMBER + getNetworkKeyLengthBytes()];

        MessageUtils.placeInArray(networkNumber, messageContent, OFFSET_NETWORK_NUMBER);
        System.arraycopy(mRawNetworkKey, 0, messageContent, OFFSET_NETWORK_KEY, getNetworkKeyLengthBytes());

        return messageContent;
    }

    private boolean isValidLength(byte[] rawNetworkKey) {
        boolean valid = false;

        // A null key is rejected like a wrong length, so the constructor throws
        // IllegalArgumentException before it reaches clone.
        if (rawNetworkKey == null) {
            valid = false;
        } else if (rawNetworkKey.length == getNetworkKeyLengthBytes()) {
            valid = true;
        }

        return valid;
    }

    protected abstract int getNetworkKeyLengthBytes();

    protected static byte[] getNetworkKey(byte[] messageContent, int length) {
        // Content must be exactly the key length plus the network-number byte, e.g. 17 bytes for a
        // 16-byte key; null content also throws.
        if (messageContent == null || messageContent.length != (length + SIZE_NETWORK_NUMBER)) {
            throw new IllegalArgumentException("Invalid message content size");
        }

        byte[] rawNetworkKey = new byte[length];
        System.arraycopy(messageContent, OFFSET_NETWORK_KEY, rawNetworkKey, 0, length);

        return rawNetworkKey;
    }

    protected static AntMessageFromHost createSetNetworkKeyMessage(MessageFromHostType type, byte[] messageContent) {
        SetNetworkKeyMessage message;
        switch (type) {
        case SET_NETWORK_KEY:
            message = new SetShortNetworkKeyMessage(getNetworkKey(messageContent, 8));
            break;
        case SET_128BIT_NETWORK_KEY:
            message = new SetLongNetworkKeyMessage(getNetworkKey(messageContent, 16));
            break;
        // Any type other than the two key-setting types is refused, so callers must route only
        // those types here.
        default:
            throw new IllegalArgumentException("Message Type not a network key message");
        }

        return message;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder(toStringHeader());

        toStringBuilder.append("\n  ");
        toStringBuilder.append("Key=").append(MessageUtils.getHexString(getRawNetworkKey()));

        return toStringBuilder.toString();
    }
}
