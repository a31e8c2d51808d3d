// Stand-in for the Agoo push SDK's com.taobao.agoo.IBindAlias (push SDK that cannot be had).
package com.taobao.agoo;

public interface IBindAlias {
    void onSuccess();

    void onFailure(String error, String errorDesc);
}
