/*
 * Saves a task's record to a parameter tree file and reads it back: load takes each key with a
 * default when it is absent, and save writes every field. Times are stored as text holding
 * milliseconds since the epoch. An exception keeps only its message, so a loaded one is a plain
 * Exception carrying that text. setState and setProgress stamp the time of the last change.
 */
package com.BrasaLin;

import com.SoldeBex.Data.ParameterTree;

import java.io.IOException;
import java.util.Date;

/** The saved state of a task: its name, state, status, error, progress and times (0 when unset). */
public class ParameterNode {

    public static boolean halted;

    private String name = "";
    private EntryFilter state = EntryFilter.Working;
    private String statusMessage = "";
    private Exception exception;
    private double progress;
    private Date createdDate = new Date(0);
    private Date startDate = new Date(0);
    private Date endDate = new Date(0);
    private Date updatedDate = new Date(0);

    public static ParameterNode load(String path) throws IOException {
        ParameterTree tree = new ParameterTree();
        tree.read(path);
        ParameterNode node = new ParameterNode();
        node.name = tree.string_get("name", "");
        // A missing key gives Working; a stored name that is not an EntryFilter constant makes
        // valueOf throw IllegalArgumentException.
        node.state = EntryFilter.valueOf(tree.string_get("state", EntryFilter.Working.name()));
        node.statusMessage = tree.string_get("status", "");
        // The key exists only when save had an exception. A null message was saved as the text
        // "null", so it loads back as the message "null".
        if (tree.string_exists("exception")) {
            node.exception = new Exception(tree.string_get("exception"));
        }
        node.progress = Double.parseDouble(tree.string_get("progress", "0"));
        // A missing key gives "0", which is new Date(0); text that is not a whole number throws
        // NumberFormatException.
        node.createdDate = new Date(Long.parseLong(tree.string_get("created", "0")));
        node.startDate = new Date(Long.parseLong(tree.string_get("start", "0")));
        node.endDate = new Date(Long.parseLong(tree.string_get("end", "0")));
        node.updatedDate = new Date(Long.parseLong(tree.string_get("updated", "0")));
        return node;
    }

    public static void save(String path, ParameterNode node) throws IOException {
        ParameterTree tree = new ParameterTree();
        tree.string_put("name", node.name);
        tree.string_put("state", node.state.name());
        tree.string_put("status", node.statusMessage);
        if (node.exception != null) {
            // String.valueOf turns a null message into "null" rather than failing.
            tree.string_put("exception", String.valueOf(node.exception.getMessage()));
        }
        tree.double_put("progress", node.progress);
        tree.string_put("created", Long.toString(node.createdDate.getTime()));
        tree.string_put("start", Long.toString(node.startDate.getTime()));
        tree.string_put("end", Long.toString(node.endDate.getTime()));
        tree.string_put("updated", Long.toString(node.updatedDate.getTime()));
        tree.save(path);
    }

    public String getName() {
        return name;
    }

    public EntryFilter getState() {
        return state;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public Exception getException() {
        return exception;
    }

    public double getProgress() {
        return progress;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** A task that starts working takes its start time; one that finishes, its end time. */
    public void setState(EntryFilter state) {
        this.state = state;
        // The start or end date becomes this very Date object, so it is shared with updatedDate,
        // and the getters hand out these mutable instances.
        updatedDate = new Date();
        // Any state other than Working counts as finished. Going back to Working moves the start
        // time but leaves the old end time in place.
        if (state == EntryFilter.Working) {
            startDate = updatedDate;
        } else {
            endDate = updatedDate;
        }
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public void setProgress(double progress) {
        this.progress = progress;
        // Of all the setters, only this one and setState refresh updatedDate.
        updatedDate = new Date();
    }
}
