// Stand-in for the Utils-Everywhere library's Consumer (com.linsh.utilseverywhere.interfaces),
// declared without `throws` as its caller (PluginLoader.foreachPlugins) needs.
package com.linsh.utilseverywhere.interfaces;

public interface Consumer<T> {

    void accept(T t);
}
