/*
 * Carries the transmit power setting as a two-byte payload: a zero filler byte, then the level at
 * offset 1. The public constructor bounds the level between 0 and the maximum from the given
 * Capabilities. The protected constructor rebuilds the message from received content without that
 * check.
 */
package com.dsi.ant.message.fromhost;

import com.dsi.ant.channel.Capabilities;
import com.dsi.ant.message.MessageUtils;

/**
 * Sets the transmit power level to use for all channels.
 * 
 */
public final class TransmitPowerMessage extends AntMessageFromHost {
    public static final int OFFSET_TX_POWER = 1;

    public static final int SIZE_TX_POWER = 1; // bytes
    public static final int MIN_TRANSMIT_POWER_LEVEL = 0;

    private static final MessageFromHostType MY_TYPE = MessageFromHostType.TRANSMIT_POWER;

    private final int mOutputPowerLevelSetting;

    public TransmitPowerMessage(int outputPowerLevelSetting, Capabilities capabilities) {
        // The upper bound comes from the Capabilities passed in, so the same level can pass for
        // one radio and fail for another.
        if (!MessageUtils.inRange(outputPowerLevelSetting, MIN_TRANSMIT_POWER_LEVEL, capabilities.getMaxOutputPowerLevelSetting())) {
            throw new IllegalArgumentException("Transmit power level setting is out of range.");
        }

        mOutputPowerLevelSetting = outputPowerLevelSetting;

    }

    protected TransmitPowerMessage(byte[] messageContent) {
        // There is no range or length check here; the level is read straight from the second byte.
        mOutputPowerLevelSetting = MessageUtils.numberFromByte(messageContent, OFFSET_TX_POWER);
    }

    @Override
    public byte[] getMessageContent(int channelNumber, int networkNumber) {
        // channelNumber and networkNumber are ignored, and the payload is always two bytes long.
        byte[] messageContent = new byte[2];
        // first byte is a blank filler
        MessageUtils.placeInArray(0L, messageContent, 1, 0);
        MessageUtils.placeInArray((byte) mOutputPowerLevelSetting, messageContent, OFFSET_TX_POWER);

        return messageContent;
    }

    @Override
    public MessageFromHostType getMessageType() {
        return MY_TYPE;
    }

    @Override
    public String toString() {
        StringBuilder toStringBuilder = new StringBuilder(toStringHeader());

        toStringBuilder.append("\n  ");
        toStringBuilder.append("Transmit power setting=").append(mOutputPowerLevelSetting);

        return toStringBuilder.toString();
    }
}
