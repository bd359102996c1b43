package com.seltato.clipfish.api.model;

/**
 * Marks the accessor that provides the total result count of an item list
 */
@interface TotalResults {
}
