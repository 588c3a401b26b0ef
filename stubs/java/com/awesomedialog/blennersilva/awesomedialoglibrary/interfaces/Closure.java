/*
 * Stand-in for the info dialog library's click action (that library is not served by any package
 * registry).
 */
package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

public interface Closure {
    void exec();
}
