// Stands in for kotlin.reflect.KDeclarationContainer under a renamed name: a class or package that
// declares members.
package com.ixvonix.lib;

public interface DeclarationContainer {
}
