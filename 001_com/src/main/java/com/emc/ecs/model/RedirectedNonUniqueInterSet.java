package com.emc.ecs.model;

import com.dyuproject.protostuff.Schema;
import com.emc.ecs.api.model.Handle;
import com.emc.ecs.api.model.Handled;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
* Intersets which have their top level Objects by another intermediate Object
* since they don't have direct knowledge of their own id.
* This represents a reflective way to access the IDs that are used by the intermediate
* object.
* 
*/
	public class RedirectedNonUniqueInterSet<T extends Handled, V extends Handled> extends
			StackedSkeletonInterSet<T> {
		
		/**
		 * The data model used to look up the mediator objects
		 */
		private final StructuralDataModel model;
		
		/*
		 * The handle we use to look up our Objects
		 */
		private final Handle sourceHandle;
		private final Class mediatorClass;
		private final Class targetClass;
		
		/**
		 * Getter on the mediator class that returns the target id
		 */
		private Method redirectMethod;

		/**
		 * Create a redirected inter set, only to be used by the StructuralDataModel
		 */
		RedirectedNonUniqueInterSet(Class<T> targetClass, Class<V> mediatorClass, Handle sourceHandle, StructuralDataModel model)
		{
			// The key is computed before the fields are assigned, so it depends only on the
			// arguments.
			super(targetClass, model.getIntersetKey(sourceHandle, targetClass), model);
			this.model = model;
			this.sourceHandle = sourceHandle;
			this.mediatorClass = mediatorClass;
			this.targetClass = targetClass;
			ProtoMetadata metadata = model.meta;
			
			Schema mediatorSchema = metadata.getSuperSchema(mediatorClass);
			// Finds the to-one field on the mediator that points at the target class and builds
			// its getter by bean naming, for example storagePoolId to getStoragePoolId.
			for( Map.Entry<Integer, Schema> entry : metadata.getRelations(mediatorClass) )
			{
				Class relationType = entry.getValue().typeClass();
				if( targetClass == relationType )
				{
					String fieldName = mediatorSchema.getFieldName(entry.getKey());
					String capitalizedFieldName = fieldName.substring(0, 1).toUpperCase()+fieldName.substring(1);
					String getterName = "get"+capitalizedFieldName;
					try
					{
						// If several fields reference the target class, the last one iterated
						// wins.
						redirectMethod = mediatorClass.getMethod(getterName);
					}
					catch (NoSuchMethodException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public Set<Long> getIdSet()
		{
			Set<Long> rval = new HashSet<>();
			// The ids are recomputed from the current mediators on each call, so the set always
			// reflects the latest mediator state.
			InterSet<V> mediatorSet = model.getObjectSet(sourceHandle, mediatorClass);
			for( V mediator : mediatorSet.values() )
			{
				try
				{
					Long targetId = (Long) redirectMethod.invoke(mediator);
					// Many mediators can share one target, so duplicates collapse here and the
					// size can be smaller than the mediator count.
					rval.add(targetId);
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
			}
			return rval;
		}
		
		@Override
		public int getSize()
		{
			// Rebuilds the whole set just to count it.
			return getIdSet().size();
		}
		
		@Override
		public String toString()
		{
			return "RedirectedNonUniqueSet{ targetClass:"+targetClass+", mediatorClass"+mediatorClass+super.toString()+"}";
		}
		
	}
