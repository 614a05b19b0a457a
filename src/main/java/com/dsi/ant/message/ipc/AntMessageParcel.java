package com.dsi.ant.message.ipc;

import android.os.Parcel;
import android.os.Parcelable;

import com.dsi.ant.message.AntMessage;

/**
 * Parcelable representation of an ANT Message
 */
public class AntMessageParcel extends AntMessage implements Parcelable
{
	protected int mMessageId;

	protected byte[] mMessageContent; // Serves as the payload of an ANT message

	/**
	 * Constructor with 0 init data
	 */
	public AntMessageParcel()
	{
		mMessageId = 0;
		// The default content is one zero byte, not an empty array.
		mMessageContent = new byte[] { 0 };
	}

	/**
	 * Constructor with specified inits
	 * 
	 * @param messageId
	 * @param messageContent
	 */
	public AntMessageParcel(int messageId, byte[] messageContent)
	{
		mMessageId = messageId;
		// The array is stored as given, not copied, and getMessageContent returns that same array.
		// Later changes by either side show up in this message.
		mMessageContent = messageContent;
	}

	/**
	 * Constructor by copying an already constructed AntMessage
	 * 
	 * @param antMessage
	 */
	public AntMessageParcel(AntMessage antMessage)
	{
		this(antMessage.getMessageId(), antMessage.getMessageContent());
	}
	public AntMessageParcel(Parcel in)
	{
		readFromParcel(in);
	}

	@Override
	public int getMessageId()
	{
		return mMessageId;
	}

	@Override
	public byte[] getMessageContent()
	{
		return mMessageContent;
	}

	public void setMessageId(int messageId)
	{
		mMessageId = messageId;
	}

	public void setMessageContent(byte[] messageContent)
	{
		mMessageContent = messageContent;
	}

	public static final Parcelable.Creator<AntMessageParcel> CREATOR = new Parcelable.Creator<AntMessageParcel>()
	{
		@Override
		public AntMessageParcel createFromParcel(Parcel in)
		{
			return new AntMessageParcel(in);
		}

		@Override
		public AntMessageParcel[] newArray(int size)
		{
			return new AntMessageParcel[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}

	/* Written to Parcel as:
	 * [version number (int)] [size of buffer (int)] [MessageID (int)] [buffer (byte array[buffer size])]
	 */
	private static final int PARCEL_VERSION_INITIAL = 1;
	@Override
	public void writeToParcel(Parcel out, int flags)
	{
		// The write order must match readFromParcel exactly. Null content fails here at .length.
		out.writeInt(PARCEL_VERSION_INITIAL);
		// The reader sizes its buffer from this count. writeByteArray also writes its own length,
		// which readByteArray checks against that buffer.
		out.writeInt(mMessageContent.length);
		out.writeInt(mMessageId);
		out.writeByteArray(mMessageContent);
	}

	/* Read from Parcel as:
	 * [version number (int)] [size of buffer (int)] [MessageID (int)] [buffer (byte array[buffer size])]
	 */
	/**
	 * @param in
	 */
	public void readFromParcel(Parcel in)
	{
		// A null parcel leaves the fields untouched. Built through the Parcel constructor, they
		// then stay 0 and null.
		if (in != null)
		{
			// The version is read only to move past it.
			in.readInt(); // parcel version, not checked
			int messageContentSize = in.readInt();
			mMessageId = in.readInt();
			mMessageContent = new byte[messageContentSize];
			in.readByteArray(mMessageContent);
		}
	}
}
