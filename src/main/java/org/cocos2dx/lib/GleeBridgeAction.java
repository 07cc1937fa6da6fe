package org.cocos2dx.lib;

/**
 * A bridge action the script calls by name. data is the text the script sent; callback answers it.
 */
public interface GleeBridgeAction {
    void logic(String data, GleeBridgeCallback callback);
}
