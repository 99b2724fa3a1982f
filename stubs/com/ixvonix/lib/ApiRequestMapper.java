// Stands in for the Smaato SDK's ad request mapper (its internals are not served here).
package com.ixvonix.lib;

public final class ApiRequestMapper {
}
