/*
 * Base contract for domain entities: an id, a name and shared string constants for REST link paths
 * and link attribute keys.
 */
package com.emc.s3g.scaleio.domain;

public interface Entity {
  public static final String STATISTICS = "Statistics";
  public static final String REL = "rel";
  public static final String HREF = "href";
  /**
   * Braced placeholders such as {type}, {id} and {rel name} stay unfilled here; SELF_LINK and
   * PARENTS_HREF_LINK hold the same text as this constant.
   */
  public static final String ID_URI = "/api/instances/{type}::{id}";
  public static final String SELF_REL_LINK = "self";
  public static final String SELF_LINK = "/api/instances/{type}::{id}";
  public static final String RELATIONSHIP_REL_LINK = "/api/{type}/relationship/{rel name}";
  public static final String RELATIONSHIP_HREF_LINK = "/api/instances/{type}::{id}/relationships/{rel name}";
  public static final String PARENTS_REL_LINK = "/api/parent/relationship/{parent field}";
  public static final String PARENTS_HREF_LINK = "/api/instances/{type}::{id}";
  
  public String getId();
  public String getName();
}
