/*
 * Empty class carrying only the androidx BindingBuildInfo annotation.
 */
package com.elvivia.reader;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingTriggerClass {
}
