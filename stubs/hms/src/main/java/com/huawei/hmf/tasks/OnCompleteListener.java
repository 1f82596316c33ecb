// Stand-in for the HMS task API (not the real SDK): called with a finished task.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
