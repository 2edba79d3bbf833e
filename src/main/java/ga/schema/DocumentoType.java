/*
 * JAXB binding for the air waybill content, bound field by field: each annotated field takes the
 * child element with the given name, and unbound elements are skipped on unmarshalling. All leaf
 * values are raw strings. Containers map to XxxsType classes holding one list of XxxType items,
 * whose getters create an empty list when nothing was read, while a container whose element is
 * absent stays null here. Items nest one level further, since each item may carry a prod-item
 * container of proditem entries.
 */
package ga.schema;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Contenido de la guia aerea: valores del documento, contenedores (XxxsType) y sus items (XxxType).
 * Los elementos que no estan aqui se ignoran.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentoType")
public class DocumentoType {

	/**
	 * Values are bound as Strings and kept as written; none is parsed or validated.
	 */
	@XmlElement(name = "numero-referencia")
	protected String numeroReferencia;
	/**
	 * parcial is one more plain text value at document level, null when the element is absent.
	 */
	@XmlElement(name = "parcial")
	protected String parcial;
	@XmlElement(name = "total-bultos")
	protected String totalBultos;
	@XmlElement(name = "total-peso")
	protected String totalPeso;
	@XmlElement(name = "unidad-peso")
	protected String unidadPeso;
	@XmlElement(name = "total-volumen")
	protected String totalVolumen;
	@XmlElement(name = "unidad-volumen")
	protected String unidadVolumen;
	@XmlElement(name = "op-transporte")
	protected OpTransporteType opTransporte;
	@XmlElement(name = "referencias")
	protected ReferenciasType referencias;
	@XmlElement(name = "fechas")
	protected FechasType fechas;
	@XmlElement(name = "participaciones")
	protected ParticipacionesType participaciones;
	@XmlElement(name = "locaciones")
	protected LocacionesType locaciones;
	@XmlElement(name = "cargos")
	protected CargosType cargos;
	/**
	 * Transshipment points as transbordo items; null when the transbordos element is absent.
	 */
	@XmlElement(name = "transbordos")
	protected TransbordosType transbordos;
	@XmlElement(name = "items")
	protected ItemsType items;
	@XmlElement(name = "observaciones")
	protected ObservacionesType observaciones;

	public String getNumeroReferencia() {
		return numeroReferencia;
	}

	public String getParcial() {
		return parcial;
	}

	public String getTotalBultos() {
		return totalBultos;
	}

	public String getTotalPeso() {
		return totalPeso;
	}

	public String getUnidadPeso() {
		return unidadPeso;
	}

	public String getTotalVolumen() {
		return totalVolumen;
	}

	public String getUnidadVolumen() {
		return unidadVolumen;
	}

	public OpTransporteType getOpTransporte() {
		return opTransporte;
	}

	public ReferenciasType getReferencias() {
		return referencias;
	}

	public FechasType getFechas() {
		return fechas;
	}

	public ParticipacionesType getParticipaciones() {
		return participaciones;
	}

	public LocacionesType getLocaciones() {
		return locaciones;
	}

	public CargosType getCargos() {
		return cargos;
	}

	public TransbordosType getTransbordos() {
		return transbordos;
	}

	public ItemsType getItems() {
		return items;
	}

	public ObservacionesType getObservaciones() {
		return observaciones;
	}

	/**
	 * Holds one optransporte element; the inner type binds only sentido-operacion and viaje, so a
	 * nombre-nave element inside it is skipped.
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class OpTransporteType {

		@XmlElement(name = "optransporte")
		protected OptransporteType optransporte;

		public OptransporteType getOptransporte() {
			return optransporte;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class OptransporteType {

			@XmlElement(name = "sentido-operacion")
			protected String sentidoOperacion;
			@XmlElement(name = "viaje")
			protected String viaje;

			public String getSentidoOperacion() {
				return sentidoOperacion;
			}

			public String getViaje() {
				return viaje;
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ReferenciasType {

		@XmlElement(name = "referencia")
		protected List<ReferenciaType> referencia;

		/**
		 * Creates the list on first use, so the result is never null and the same live list is
		 * returned on each call.
		 */
		public List<ReferenciaType> getReferencia() {
			if (referencia == null)
				referencia = new ArrayList<ReferenciaType>();
			return referencia;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ReferenciaType {

			@XmlElement(name = "tipo-referencia")
			protected String tipoReferencia;
			@XmlElement(name = "tipo-documento")
			protected String tipoDocumento;
			@XmlElement(name = "numero")
			protected String numero;

			public String getTipoReferencia() {
				return tipoReferencia;
			}

			public String getTipoDocumento() {
				return tipoDocumento;
			}

			public String getNumero() {
				return numero;
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class FechasType {

		/**
		 * Dates stay as nombre/valor text pairs; no date format is enforced.
		 */
		@XmlElement(name = "fecha")
		protected List<FechaType> fecha;

		public List<FechaType> getFecha() {
			if (fecha == null)
				fecha = new ArrayList<FechaType>();
			return fecha;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class FechaType {

			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "valor")
			protected String valor;

			public String getNombre() {
				return nombre;
			}

			public String getValor() {
				return valor;
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ParticipacionesType {

		/**
		 * Participants are told apart by the role code in nombre; duplicates are all kept.
		 */
		@XmlElement(name = "participacion")
		protected List<ParticipacionType> participacion;

		public List<ParticipacionType> getParticipacion() {
			if (participacion == null)
				participacion = new ArrayList<ParticipacionType>();
			return participacion;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ParticipacionType {

			/**
			 * nombre is the role code, nombres the name text, and tipo-id with valor-id the
			 * identification pair.
			 */
			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "nombres")
			protected String nombres;
			@XmlElement(name = "tipo-id")
			protected String tipoId;
			@XmlElement(name = "valor-id")
			protected String valorId;

			public String getNombre() {
				return nombre;
			}

			public String getNombres() {
				return nombres;
			}

			public String getTipoId() {
				return tipoId;
			}

			public String getValorId() {
				return valorId;
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class LocacionesType {

		/**
		 * Locations, matched by the code in nombre, with the place code in codigo.
		 */
		@XmlElement(name = "locacion")
		protected List<LocacionType> locacion;

		public List<LocacionType> getLocacion() {
			if (locacion == null)
				locacion = new ArrayList<LocacionType>();
			return locacion;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class LocacionType {

			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "codigo")
			protected String codigo;

			public String getNombre() {
				return nombre;
			}

			public String getCodigo() {
				return codigo;
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class CargosType {

		/**
		 * Charges as text triples of amount, currency and payment condition.
		 */
		@XmlElement(name = "cargo")
		protected List<CargoType> cargo;

		public List<CargoType> getCargo() {
			if (cargo == null)
				cargo = new ArrayList<CargoType>();
			return cargo;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class CargoType {

			@XmlElement(name = "monto")
			protected String monto;
			@XmlElement(name = "moneda")
			protected String moneda;
			@XmlElement(name = "cond-pago")
			protected String condPago;

			public String getMonto() {
				return monto;
			}

			public String getMoneda() {
				return moneda;
			}

			public String getCondPago() {
				return condPago;
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class TransbordosType {

		@XmlElement(name = "transbordo")
		protected List<TransbordoType> transbordo;

		/**
		 * Never null: a transbordos element with no transbordo children and a fresh object both
		 * give an empty list.
		 */
		public List<TransbordoType> getTransbordo() {
			if (transbordo == null)
				transbordo = new ArrayList<TransbordoType>();
			return transbordo;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class TransbordoType {

			/**
			 * Each transbordo carries only a place code.
			 */
			@XmlElement(name = "cod-lugar")
			protected String codLugar;

			public String getCodLugar() {
				return codLugar;
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ItemsType {

		/**
		 * Cargo lines in document order; each may carry its own product breakdown.
		 */
		@XmlElement(name = "item")
		protected List<ItemType> item;

		public List<ItemType> getItem() {
			if (item == null)
				item = new ArrayList<ItemType>();
			return item;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ItemType {

			@XmlElement(name = "numero-item")
			protected String numeroItem;
			/**
			 * carga-peligrosa is kept as text; any flag meaning is left to callers.
			 */
			@XmlElement(name = "carga-peligrosa")
			protected String cargaPeligrosa;
			@XmlElement(name = "cantidad")
			protected String cantidad;
			@XmlElement(name = "peso-bruto")
			protected String pesoBruto;
			@XmlElement(name = "unidad-peso")
			protected String unidadPeso;
			/**
			 * Item volume and its unit are separate text values, like the weight pair above.
			 */
			@XmlElement(name = "volumen")
			protected String volumen;
			@XmlElement(name = "unidad-volumen")
			protected String unidadVolumen;
			/**
			 * Null when an item has no prod-item element, even though ProdItemType's own list
			 * getter never returns null.
			 */
			@XmlElement(name = "prod-item")
			protected ProdItemType prodItem;

			public String getNumeroItem() {
				return numeroItem;
			}

			public String getCargaPeligrosa() {
				return cargaPeligrosa;
			}

			public String getCantidad() {
				return cantidad;
			}

			public String getPesoBruto() {
				return pesoBruto;
			}

			public String getUnidadPeso() {
				return unidadPeso;
			}

			public String getVolumen() {
				return volumen;
			}

			public String getUnidadVolumen() {
				return unidadVolumen;
			}

			public ProdItemType getProdItem() {
				return prodItem;
			}

			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "")
			public static class ProdItemType {

				@XmlElement(name = "proditem")
				protected List<ProditemType> proditem;

				/**
				 * Never null; same lazily created live list on each call.
				 */
				public List<ProditemType> getProditem() {
					if (proditem == null)
						proditem = new ArrayList<ProditemType>();
					return proditem;
				}

				@XmlAccessorType(XmlAccessType.FIELD)
				@XmlType(name = "")
				public static class ProditemType {

					/**
					 * Each proditem gives one product line of the item with its quantity and unit
					 * of measure, all as text.
					 */
					@XmlElement(name = "descripcion")
					protected String descripcion;
					@XmlElement(name = "cantidad")
					protected String cantidad;
					@XmlElement(name = "unidad-medida")
					protected String unidadMedida;

					public String getDescripcion() {
						return descripcion;
					}

					public String getCantidad() {
						return cantidad;
					}

					public String getUnidadMedida() {
						return unidadMedida;
					}
				}
			}
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ObservacionesType {

		/**
		 * Free-form observations as nombre/contenido pairs, in document order.
		 */
		@XmlElement(name = "observacion")
		protected List<ObservacionType> observacion;

		public List<ObservacionType> getObservacion() {
			if (observacion == null)
				observacion = new ArrayList<ObservacionType>();
			return observacion;
		}

		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ObservacionType {

			@XmlElement(name = "nombre")
			protected String nombre;
			@XmlElement(name = "contenido")
			protected String contenido;

			public String getNombre() {
				return nombre;
			}

			public String getContenido() {
				return contenido;
			}
		}
	}
}
