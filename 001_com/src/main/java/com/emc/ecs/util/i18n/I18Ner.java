package com.emc.ecs.util.i18n;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;

/**
 * Interface for internationalization and localization (and other ui) resource
 * bundle lookups.
 */
public interface I18Ner {
  /** Locate a localized, internationalized string and format it */
  String x(String id);

  /** Locate a localized, internationalized string for the enum, and format it */
  String x(Enum<?> id);

  /** Formats an amount of data with a size postfix */
  String formatAmount(long bytes);

  /** Formats an IOPS value with a rate postfix */
  String formatIops(double iops);

  /** Formats a data rate with a rate postfix */
  String formatRate(long bytesPerSecond);

  /**
   * Locate a localized, internationalized string and format it, populating its
   * substitution arguments.
   */
  String x(String id, Object... args);
  
  /**
   * Looks up a font resource by key.
   */
  Font getFont(String key);
  
  /**
   * Looks up a color resource by key.
   */
  Color getColor(String key);
  
  /**
   * Looks up an icon resource by key.
   */
  ImageIcon getIcon(String key);
}
