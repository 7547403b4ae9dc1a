/*
 * Owns a native handle, taken from Attach in the constructor and passed to Detach during
 * finalization when nonzero. Generate pushes a random GUID string into it through SetGuid, and
 * getLocalHostIp pushes local IPv4 addresses through SetLocalIP.
 */
package com.selvelio.wktkernel;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

import org.apache.http.conn.util.InetAddressUtils;

public class GuidGenerator {
    private int ref = 0;
 
    public GuidGenerator(){
    	ref = Attach();
    }
    
    protected void finalize() throws Throwable{
    	super.finalize();
    	if (ref != 0)
    		Detach(ref);
    }
    
    public native int Attach();
    public native void Detach(int ref);
    public native void SetGuid(int ref, String guid);
    public native void SetLocalIP(int ref, byte f1,byte f2,byte f3,byte f4);
    
 
    private void Generate(){
    	// A random version 4 UUID in its 36-character hyphenated text form.
    	UUID uuid = UUID.randomUUID(); 
        String guid = uuid.toString();
        SetGuid(ref, guid);
    }
    
    private void getLocalHostIp()  
    {  
        try  
        {  
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {  
                NetworkInterface intf = en.nextElement();  
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {  
                    InetAddress inetAddress = enumIpAddr.nextElement();  
                    // Every non-loopback IPv4 address on every interface is sent in turn, so the
                    // last one found is the final value passed.
                    if (!inetAddress.isLoopbackAddress()) { 
                        if(InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())){
                        	byte[] ipBytes = inetAddress.getAddress();
	                    	// Java bytes are signed, so an octet of 192 arrives as -64.
	                    	SetLocalIP(ref, ipBytes[0], ipBytes[1], ipBytes[2], ipBytes[3]);
                        }
                    }  
                }  
            }  
        }  
        catch (SocketException ex) {  
        	// The exception is printed and swallowed, and addresses already sent stay sent.
        	ex.printStackTrace();  
        }  
    } 
}
