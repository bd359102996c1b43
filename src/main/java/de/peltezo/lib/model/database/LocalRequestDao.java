package de.peltezo.lib.model.database;

import de.peltezo.lib.model.LocalRequest;

import java.util.List;

/**
 * Access to the requests that are kept until they can be sent.
 */
public interface LocalRequestDao {

	List<LocalRequest> getAllRequests();

	/**
	 * Returns a long id, the same type deleteRequest takes.
	 */
	long insertRequest(LocalRequest request);

	void deleteRequest(long id);
}
