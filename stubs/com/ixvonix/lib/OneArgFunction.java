// Stands in for kotlin.jvm.functions.Function1 under a renamed name: a function of one argument.
package com.ixvonix.lib;

public interface OneArgFunction extends kotlin.jvm.functions.Function1 {
}
