package com.SoldeBex.Data;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * The dated log of what the jobs did in a project. Lines are collected, then save appends them to the log file.
 */
public class History {

     protected String m_filePath;

     protected ArrayList<String> m_lines = new ArrayList<>();

     public History(String filePath) {
          m_filePath = filePath;
     }

     public String getFilePath() {
          return m_filePath;
     }

     public void add(String line) {
          m_lines.add(line);
     }

     /** Starts an entry: an empty line, then the line after the date and time. */
     public void addWithTime(String line) {
          m_lines.add("");
          addWithTimeNoSpace(line);
     }

     /** The line after the date and time, without an empty line before it. */
     public void addWithTimeNoSpace(String line) {
          m_lines.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date()) + line);
     }

     /** Appends the lines added since the last save to the file. */
     public void save() throws Exception {
          try (BufferedWriter out = new BufferedWriter(new FileWriter(m_filePath, true))) {
               for (String line : m_lines) {
                    out.write(line);
                    out.newLine();
               }
          }
          m_lines.clear();
     }
}
