// Stand-in for the error item that NonErrorFilter filters out (its library is unknown).
package com.ixvonix.lib;

public class ErrorItem {
}
