/*
 * Keeps one static height value, set through an instance and read statically.
 */
package org.cocos2dx.cpp;

public class AndroidFit {

	public static int heightValue = -1;
	
	public void setHeightValue(int value) {
		heightValue = value;
	}

    /**
     * Ignores its argument and returns -1 until setHeightValue runs.
     */
    public static int nativeGetHeightValue(int value) {
    	return heightValue;
    }
	
}
