package com.zenrovia.partybanners;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The host has no print spooler: keeps the adapter the app hands to PrintManager.print. */
@Implements(PrintManager.class)
public class PrintCapture {
    public static PrintDocumentAdapter lastAdapter;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        lastAdapter = documentAdapter;
        return null;
    }
}
