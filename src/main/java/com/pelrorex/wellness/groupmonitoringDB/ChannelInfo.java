/*
 * Pairs a device number with the User decoded for it, passed to broadcast listeners.
 */
package com.pelrorex.wellness.groupmonitoringDB;

public class ChannelInfo
{	
    public final int deviceNumber;
    /**
     * Null when built by the first constructor or for non-HRM broadcasts.
     */
    public User u; //the instance of the class User

    public ChannelInfo(int deviceNumber, boolean isMaster) 
    {
        this.deviceNumber = deviceNumber;
    }
    
    public ChannelInfo(int deviceNumber, User usr) 
    {
        this.deviceNumber = deviceNumber;
        this.u = usr;    	
    }
}
