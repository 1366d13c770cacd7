/*
 * Exposes a permission name as a constant in Android's Manifest.permission layout.
 */
package com.pelvador.athena;

// 下面自定义的权限，用于接收 jpush 传送过来的信息
public final class Manifest
{
    public static final class permission
    {
        public static final String JPUSH_MESSAGE     = "com.pelvador.athena.permission.JPUSH_MESSAGE";
    }
}
