/*
 * Keeps the app's local SQLite data: province, city and district lookup tables, a shopping cart of
 * goods quantities, and a table of recent car-insurance purchase records. One lazily created
 * helper instance, shared through getInstance, backs every static and instance method, and each
 * method opens its database through that helper. The write helpers (replaceRows,
 * execInTransaction, addGoodsQuantity) close the shared database when they finish, and the next
 * getReadableDatabase call reopens it. Cursors from rawQuery belong to the caller, who must close
 * them. The region queries go through queryDestinations and copy its rows into Province, City or
 * Country objects.
 */
package com.bradavik.recins.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.bradavik.recins.RecInsApplication;
import com.bradavik.recins.model.BuyInsParams;
import com.bradavik.recins.model.CarTypeInfo;
import com.bradavik.recins.model.City;
import com.bradavik.recins.model.Country;
import com.bradavik.recins.model.DestinationInfo;
import com.bradavik.recins.model.GoodsInfo;
import com.bradavik.recins.model.Province;

import java.util.ArrayList;
import java.util.List;

public class RecInsDatabase extends SQLiteOpenHelper
{
	private static RecInsDatabase sqLiteUtils; // 数据库工具类实例
	/**
	 * The context from the first getInstance call; the instance name lookups pass it back to
	 * getInstance, and queryDestinations uses it to reach the shared helper.
	 */
	private Context context;
	private static final String databaseName = "recins.db"; // 数据库名称
	private static final int databaseVersion = 1; // 数据库版本号

	/**
	 * Reads the stored version from the "operate_record_name" preferences under "db_version" and
	 * logs it; setDbVersion writes the same key. Neither value feeds into databaseVersion, which
	 * SQLiteOpenHelper uses to decide on onCreate or onUpgrade.
	 */
	public static int getDbVersion()
	{
		int dbVersion = (Integer) PrefsUtil.getValue(
				RecInsApplication.getAppContext(), "operate_record_name",
				"db_version", Integer.class);
		LogUtil.debug("www", "版本号：" + dbVersion);
		return dbVersion;
	}

	public static void setDbVersion(int dbVersion)
	{
		PrefsUtil.putValue(RecInsApplication.getAppContext(),
				"operate_record_name", "db_version", dbVersion);
	}

	/**
	 * Synchronized, so only one helper is built even under concurrent first calls. After that the
	 * context argument is ignored and the first caller's context stays in use.
	 */
	public static synchronized RecInsDatabase getInstance(Context context)
	{
		if (sqLiteUtils == null)
		{
			sqLiteUtils = new RecInsDatabase(context);
		}

		return sqLiteUtils;
	}

	private RecInsDatabase(Context context)
	{
		super(context, databaseName, null, databaseVersion);
		this.context = context;
	}

	/**
	 * Keeps t_buy_car to five rows. When five or more exist, the row with the smallest id is
	 * deleted before the new one is written under the next id, so five rows at most exist after
	 * this call returns.
	 */
	public static void insertBuyCar(Context context, BuyInsParams params)
	{
		// The count comes from queryForInt, which returns 0 if the query fails, so a failure skips
		// the trim.
		String sql = "select count(*) from t_buy_car";
		int rows = queryForInt(context, sql);
		if (rows >= 5)
		{
			// The delete runs in its own transaction and closes the database. The insert below
			// runs in a separate transaction, so a failed insert still leaves the oldest row
			// deleted.
			sql = "delete from t_buy_car where id= (select MIN(id) from t_buy_car)";

			execInTransaction(context, sql, null);
		}

		ContentValues[] values = new ContentValues[1];
		ContentValues cv = new ContentValues();
		// New id is one above the current maximum, or 1 on an empty table. Example: with ids 3 to
		// 7, the trim deletes 3, max(id) is 7, and the new row gets id 8.
		cv.put("id", queryForInt(context, "select ifnull(max(id), 0) + 1 from t_buy_car"));
		cv.put("car_code", params.getVehicleLicenceCodeb()
				+ params.getVehicleLicenceCodee());

		cv.put("vehicle_frame_no", params.getVehicleFrameNo());
		CarTypeInfo info = params.getmCarTypeInfoParam();
		cv.put("car_info_code", info.getSys_code());
		cv.put("auto_model_chn_name", info.getAutoModelChnName());
		cv.put("remark", info.getRemark());
		cv.put("exhaust_capability", info.getExhaustCapability());
		cv.put("transmission_type", info.getTransmissionType());
		cv.put("vehicle_seats", info.getVehicleSeats());
		cv.put("models_listed_year", info.getModelsListedYear());
		cv.put("purchase_price", info.getPurchasePrice());
		cv.put("auto_model_code", info.getAutoModelCode());
		cv.put("vehicle_brand", info.getVehicleBrand());
		cv.put("weight", info.getWeight());
		cv.put("purchase_price_tax", info.getPurchasePriceTax());
		cv.put("vehicle_tonnages", info.getVehicleTonnages());
		cv.put("power_ype", info.getPowerType());

		// Overwrites the vehicle_seats value taken from the car-type info above, because a later
		// put on the same ContentValues key replaces the earlier one.
		cv.put("vehicle_seats", params.getVehicleSeats());
		cv.put("engine_no", params.getEngineNo());
		cv.put("first_register_date", params.getFirstRegisterDate());
		cv.put("ownership_attribute_code", params.getOwnershipAttributeCode());
		cv.put("usage_attribute_code", params.getUsageAttributeCode());
		cv.put("vehicle_style", params.getVehicleStyle());

		cv.put("is_cart", params.getIscart());
		cv.put("is_cart_second", params.getIs_cart_second());
		cv.put("transfer_date", params.getTransferDate());
		cv.put("tffective_date", params.getTffectiveDate());
		cv.put("effective_date", params.getEffectiveDate());
		cv.put("aod", params.getAod());
		cv.put("atp", params.getAtp());
		cv.put("adl", params.getAdl());
		cv.put("Apl", params.getApl());
		cv.put("atheft", params.getAtheft());
		cv.put("nglass", params.getNglass());
		cv.put("eflood", params.getEflood());
		cv.put("nlosi", params.getNlosi());
		cv.put("nnick", params.getNnick());
		cv.put("nari", params.getNari());
		cv.put("odnft", params.getOdnft());

		cv.put("personnel_name", params.getPersonnelName());
		cv.put("certificate_type", params.getCertificateType());
		cv.put("certificate_no", params.getCertificateNo());
		cv.put("mobile_telephone", params.getMobileTelephone());
		cv.put("Address", params.getAddress());
		cv.put("Address1", params.getAddress1());

		cv.put("personnel_namet", params.getPersonnelNamet());
		cv.put("certificate_typet", params.getCertificateTypet());
		cv.put("certificate_not", params.getCertificateNot());
		cv.put("mobile_telephonet", params.getMobileTelephonet());
		cv.put("Addresst", params.getAddresst());
		cv.put("Address2", params.getAddress2());

		cv.put("personnel_nameh", params.getPersonnelNameth());
		cv.put("certificate_typeh", params.getCertificateTypeth());
		cv.put("certificate_noh", params.getCertificateNoth());
		cv.put("mobile_telephoneh", params.getMobileTelephoneth());
		cv.put("Addressh", params.getAddressth());
		cv.put("Address3", params.getAddress3());

		cv.put("aodirf", params.getAodirf());
		cv.put("atp_insured_amount", params.getAtpInsuredAmount());
		cv.put("atpirf", params.getAtpirf());
		cv.put("adl_insured_amount", params.getAdlInsuredAmount());
		cv.put("adplirf", params.getAdplirf());
		cv.put("apl_insured_amount", params.getAplInsuredAmount());
		cv.put("adlirf", params.getAdlirf());
		cv.put("atheftirf", params.getAtheftirf());
		cv.put("nglass_subsidiary", params.getNglassSubsidiary());
		cv.put("efloodirf", params.getEfloodirf());
		cv.put("nlosiirf", params.getNlosiirf());
		cv.put("nnick_insured_amount", params.getNnickInsuredAmount());
		cv.put("nnickirf", params.getNnickirf());
		cv.put("nari_subsidiary", params.getNariSubsidiary());

		// logtime is not put here, so the column default from onCreate stamps the row with the
		// local time at insert.
		values[0] = cv;
		// replaceRows uses REPLACE, so a row whose id already exists would be overwritten rather
		// than rejected.
		replaceRows(context, "t_buy_car", values);
	}

	/**
	 * 保险购物车：在已有数量上增加商品数量并写回
	 */
	public static boolean addGoodsQuantity(Context context,
			GoodsInfo goods, String cntAdded)
	{
		boolean bool = false;
		SQLiteDatabase db = RecInsDatabase.getInstance(context).getReadableDatabase();
		if (db == null)
			return bool;
		Cursor cursor = null;
		int count = 0;

		try
		{
			String sql = "select quantity from t_shopping_car where goods_id = ?";
			cursor = rawQuery(context, sql,
					new String[]
					{ goods.getGoods_id() });
			if (cursor != null)
			{
				// For goods not yet in the cart, moveToFirst finds no row and getInt throws. The
				// catch leaves count at 0, so the new row starts at cntAdded.
				cursor.moveToFirst();
				count = cursor.getInt(0);
			}
		} catch (Exception e)
		{
			e.printStackTrace();

		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			// Closing here is required ordering, because replaceRows below calls
			// getReadableDatabase again and so reopens the database.
			if (db != null)
			{
				if (db.isOpen())
				{
					db.close();
				}
			}
		}

		ContentValues[] cv = new ContentValues[1];
		ContentValues values = new ContentValues();
		values.put("goods_id", goods.getGoods_id());
		// Example: a stored quantity of 2 with cntAdded "3" writes 5. A non-numeric cntAdded
		// throws NumberFormatException out of this method, because it is outside the try.
		values.put("quantity", count + Integer.parseInt(cntAdded));
		cv[0] = values;
		bool = replaceRows(context, "t_shopping_car", cv);

		return bool;
	}

	/**
	 * Writes parallel comma-separated lists as cart rows, pairing the i-th id with the i-th
	 * quantity. Example: "a,b" and "1,2" give rows (a,1) and (b,2). Existing rows for those ids
	 * are replaced, so quantities are set, not added.
	 */
	public static boolean saveCartItems(Context context, String goodsId,
			String quantity)
	{
		boolean bool = false;
		String[] ga = goodsId.split(",");
		String[] qa = quantity.split(",");

		// String.split drops trailing empty pieces, so "1,2," counts as two entries. A length
		// mismatch writes nothing and returns false.
		if (ga.length == qa.length)
		{
			ContentValues[] cv = new ContentValues[ga.length];
			for (int i = 0; i < ga.length; i++)
			{
				ContentValues values = new ContentValues();
				values.put("goods_id", ga[i]);
				values.put("quantity", qa[i]);
				cv[i] = values;
			}

			bool = replaceRows(context, "t_shopping_car", cv);
		} else
			LogUtil.debug("MySQLiteUtils", "数据异常");

		return bool;
	}

	/**
	 * Writes every row with REPLACE inside one transaction, so a row whose primary key already
	 * exists is replaced. If any write throws, endTransaction runs without
	 * setTransactionSuccessful, all rows roll back, and the method returns false.
	 */
	public static boolean replaceRows(Context context, String tableName,
			ContentValues[] values)
	{
		boolean bool = false;
		SQLiteDatabase db = RecInsDatabase.getInstance(context).getReadableDatabase();
		if (db == null)
		{
			return bool;
		}

		try
		{
			db.beginTransaction();
			for (ContentValues cv : values)
				db.replace(tableName, null, cv);

			db.setTransactionSuccessful();

			bool = true;
		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// endTransaction must run before close. It commits only if setTransactionSuccessful
			// was reached.
			db.endTransaction();

			if (db != null)
			{
				if (db.isOpen())
				{
					db.close();
				}
			}
		}

		return bool;
	}

	/**
	 * Runs the region query that AppConstants builds for the given table with params bound, and
	 * maps each row into a DestinationInfo. No rows gives an empty list. If rawQuery returns null,
	 * the moveToFirst call throws, and the public callers swallow that.
	 */
	private List<DestinationInfo> queryDestinations(String tableName,
			String[] params)
	{
		List<DestinationInfo> destinationList = new ArrayList<DestinationInfo>();

		Cursor cursor = rawQuery(context, AppConstants.buildRegionQuery(tableName),
				params);
		try
		{

		if (cursor.moveToFirst())
		{
			// Column indexes are looked up once, before the loop, and reused for every row.
			int regionId = cursor.getColumnIndex("REGION_ID");
			int localName = cursor.getColumnIndex("LOCAL_NAME");
			int pRegionId = cursor.getColumnIndex("P_REGION_ID");
			int car = cursor.getColumnIndex("CAR");
			int regionGrade = cursor.getColumnIndex("REGION_GRADE");

			do
			{
				DestinationInfo info = new DestinationInfo();
				info.setRegion_id(cursor.getString(regionId));
				info.setLocal_name(cursor.getString(localName));
				info.setP_region_id(cursor.getString(pRegionId));
				info.setCar(cursor.getString(car));
				info.setRegion_grade(cursor.getString(regionGrade));

				destinationList.add(info);
			} while (cursor.moveToNext());

		}
		} finally
		{
			closeCursor(cursor);
		}

		return destinationList;
	}

	/**
	 * Maps only id, name and car onto City; P_REGION_ID and REGION_GRADE are dropped. Any
	 * exception is swallowed, so callers get the rows mapped so far, often an empty list.
	 */
	public List<City> queryCities(String provinceId)
	{
		List<City> cityList = new ArrayList<City>();

		try
		{
			String sql = "T_CITY";
			List<DestinationInfo> destinationList = queryDestinations(sql,
					new String[]
					{ provinceId });

			for (DestinationInfo info : destinationList)
			{
				City city = new City();
				city.setCityId(info.getRegion_id());
				city.setCityName(info.getLocal_name());
				city.setCar(info.getCar());

				cityList.add(city);
			}
		} catch (Exception e)
		{
		}

		LogUtil.info("SQLLiteUtils", "--------->" + cityList.toString());

		return cityList;
	}

	/**
	 * Null-safe and safe to call twice, because already-closed cursors are skipped.
	 */
	public void closeCursor(Cursor cursor)
	{
		if (cursor != null)
		{
			if (!cursor.isClosed())
			{
				cursor.close();
			}
		}
	}

	public void closeDatabase(SQLiteDatabase database)
	{
		if (database != null)
		{
			if (database.isOpen())
			{
				database.close();
			}
		}
	}

	public List<Province> queryProvinces()
	{
		List<Province> provinceList = new ArrayList<Province>();

		try
		{
			// The table name is passed to queryDestinations, which builds the SQL. The fixed "1"
			// is bound as the query parameter.
			String sql = "T_PROVINCE";
			List<DestinationInfo> destinationList = queryDestinations(sql,
					new String[]
					{ "1" });

			for (DestinationInfo info : destinationList)
			{
				Province province = new Province();
				province.setProvinceId(info.getRegion_id());
				province.setProvinceName(info.getLocal_name());
				province.setCar(info.getCar());

				provinceList.add(province);
			}
		} catch (Exception e)
		{
		}

		LogUtil.info("SQLLiteUtils", "--------->" + provinceList.toString());

		return provinceList;
	}

	/**
	 * Like queryCities, but the car value is not copied onto Country.
	 */
	public List<Country> queryCountries(String cityId)
	{
		List<Country> countryList = new ArrayList<Country>();
		try
		{
			String sql = "T_DISTRICT";
			List<DestinationInfo> destinationList = queryDestinations(sql,
					new String[]
					{ cityId });

			for (DestinationInfo info : destinationList)
			{
				Country country = new Country();
				country.setCounryId(info.getRegion_id());
				country.setCountryName(info.getLocal_name());

				countryList.add(country);
			}
		} catch (Exception e)
		{
		}

		return countryList;
	}

	public String queryProvinceName(String provinceId)
	{
		String provinceName = null;
		// Empty or null ids return null without touching the database.
		if (TextUtils.isEmpty(provinceId))
			return provinceName;

		SQLiteDatabase db = getInstance(this.context).getReadableDatabase();
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery("select LOCAL_NAME from T_PROVINCE where REGION_ID = ?",
					new String[]
					{ provinceId });
			// The column is found by the Province.PROVINCE_NAME constant, not by the literal
			// LOCAL_NAME in the SQL. If no row matches, moveToNext fails and getString throws,
			// which the catch turns into a null result.
			int nameIndex = cursor.getColumnIndex(Province.PROVINCE_NAME);
			cursor.moveToNext();
			provinceName = cursor.getString(nameIndex);

		} catch (Exception e)
		{
			e.printStackTrace();
		} finally
		{
			closeCursor(cursor);
			// Closes the shared database, so the next caller reopens it through
			// getReadableDatabase.
			closeDatabase(db);
		}
		return provinceName;
	}

	public String queryCityName(String cityId)
	{
		String cityName = null;

		SQLiteDatabase db = getInstance(this.context).getReadableDatabase();
		Cursor cursor = null;
		try
		{
			cursor = db.rawQuery("select LOCAL_NAME from T_CITY where REGION_ID = ?",
					new String[]
					{ cityId });
			int nameIndex = cursor.getColumnIndex(City.CITY_NAME);

			// Checking the count first makes an unknown id return null without relying on an
			// exception.
			if (cursor.getCount() != 0)
			{
				cursor.moveToNext();
				cityName = cursor.getString(nameIndex);
			}
		} catch (Exception e)
		{
			e.printStackTrace();

		} finally
		{
			closeCursor(cursor);
			closeDatabase(db);
		}

		return cityName;
	}

	public String queryCountryName(String countryId)
	{
		String countryName = null;
		SQLiteDatabase db = getInstance(this.context).getReadableDatabase();
		Cursor cursor = null;
		try
		{
			// There is no catch here, so a query failure propagates to the caller after the
			// finally block closes the cursor and database.
			cursor = db.rawQuery("select LOCAL_NAME from T_DISTRICT where REGION_ID = ?",
					new String[]
					{ countryId });
			if (cursor.getCount() > 0)
			{
				int nameIndex = cursor.getColumnIndex(Country.COUNTRY_NAME);
				// getColumnIndex returns -1 when the Country.COUNTRY_NAME column is absent from
				// the result; the name then stays null.
				if (nameIndex != -1)
				{
					cursor.moveToNext();
					countryName = cursor.getString(nameIndex);
				}
			}
		} finally
		{
			closeCursor(cursor);
			closeDatabase(db);
		}
		return countryName;
	}

	/**
	 * Returns how many rows the query yields, not a value read from them. A "select count(*)"
	 * query therefore returns 1. The database is left open.
	 */
	public static int countRows(Context context, String sql, String[] params)
	{
		int count = 0;
		SQLiteDatabase db = RecInsDatabase.getInstance(context).getReadableDatabase();
		if (db != null)
		{
			Cursor cursor = db.rawQuery(sql, params);
			count = cursor.getCount();
			cursor.close();
		}

		return count;
	}

	/**
	 * Returns the first column of the first row as an int, or 0 if the query throws or produces no
	 * row. The database stays open; only the cursor is closed.
	 */
	private static int queryForInt(Context context, String sql)
	{
		Cursor cursor = null;
		int result = 0;

		try
		{
			cursor = rawQuery(context, sql, null);
			if (cursor != null)
			{
				cursor.moveToFirst();
				result = cursor.getInt(0);
			}
		} catch (Exception e)
		{
			e.printStackTrace();

		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return result;
	}

	public static int getCartTotalQuantity(Context context)
	{
		Cursor cursor = null;
		int result = 0;

		try
		{
			// quantity is a TEXT column; SQLite's sum() converts the stored strings to numbers
			// when it adds them.
			cursor = rawQuery(context,
					"select sum(quantity) from t_shopping_car", null);
			if (cursor != null)
			{
				cursor.moveToFirst();
				result = cursor.getInt(0);
			}
		} catch (Exception e)
		{
			e.printStackTrace();

		} finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}

		return result;
	}

	/**
	 * 在事务中执行 SQL；params 不为空时对每个参数各执行一次
	 */
	public static boolean execInTransaction(Context context, String sql,
			String[] params)
	{
		boolean bool = false;

		SQLiteDatabase db = RecInsDatabase.getInstance(context).getReadableDatabase();

		if (db != null)
		{
			try
			{
				db.beginTransaction();
				// With null params, the statement runs once with no bound arguments.
				if (params == null)
					db.execSQL(sql, new Object[]
					{});
				else
				{
					// Otherwise it runs once per element, binding that element as the only
					// argument. Example: "delete from t_shopping_car where goods_id = ?" with
					// {"a","b"} deletes two rows. An empty array runs nothing and still returns
					// true.
					int count = params.length;
					for (int i = 0; i < count; i++)
					{
						db.execSQL(sql, new String[]
						{ params[i] });
					}
				}

				db.setTransactionSuccessful();

				bool = true;
			} catch (Exception e)
			{
				e.printStackTrace();
			} finally
			{
				db.endTransaction();

				if (db != null)
				{
					if (db.isOpen())
					{
						db.close();
					}
				}
			}
		}

		return bool;
	}

	/**
	 * Returns null if no database is available. The caller owns the returned cursor and must close
	 * it. The database is not closed here, so the cursor stays readable.
	 */
	public static Cursor rawQuery(Context context, String sql, String[] params)
	{
		Cursor cursor = null;

		SQLiteDatabase db = RecInsDatabase.getInstance(context).getReadableDatabase();
		if (db != null)
		{
			cursor = db.rawQuery(sql, params);
		}

		return cursor;
	}

	/**
	 * SQLiteOpenHelper calls this on first open when the file has no schema. The region tables
	 * share one layout, which is what queryDestinations reads.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL("CREATE TABLE IF NOT EXISTS T_PROVINCE (_ID INTEGER PRIMARY KEY AUTOINCREMENT, REGION_ID TEXT, LOCAL_NAME TEXT, P_REGION_ID TEXT, CAR TEXT, REGION_GRADE TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS T_CITY (_ID INTEGER PRIMARY KEY AUTOINCREMENT, REGION_ID TEXT, LOCAL_NAME TEXT, P_REGION_ID TEXT, CAR TEXT, REGION_GRADE TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS T_DISTRICT (_ID INTEGER PRIMARY KEY AUTOINCREMENT, REGION_ID TEXT, LOCAL_NAME TEXT, P_REGION_ID TEXT, CAR TEXT, REGION_GRADE TEXT)");
		// goods_id is the primary key, which is what lets replaceRows overwrite a cart row instead
		// of adding a duplicate.
		String sql = "CREATE TABLE IF NOT EXISTS t_shopping_car ( goods_id VARCHAR(128),quantity TEXT, PRIMARY KEY (goods_id) )";
		// 购物车
		db.execSQL(sql);
		// id is the primary key used by insertBuyCar's max-plus-one numbering and oldest-row trim.
		// logtime defaults to the local time at insert.
		sql = "CREATE TABLE IF NOT EXISTS t_buy_car ( car_code VARCHAR(10),"
				+ "vehicle_frame_no TEXT," 
				+ "car_info_code TEXT," 
				+ "auto_model_chn_name TEXT,"
				+ "remark TEXT,"
				+ "exhaust_capability TEXT,"
				+ "transmission_type TEXT,"
				+ "vehicle_seats TEXT,"
				+ "models_listed_year TEXT,"
				+ "purchase_price TEXT,"
				+ "auto_model_code TEXT,"
				+ "vehicle_brand TEXT,"
				+ "weight TEXT,"
				+ "purchase_price_tax TEXT,"			
				+ "vehicle_tonnages TEXT,"
				+ "power_ype TEXT," 				
				+ "engine_no TEXT,"			
				+ "first_register_date  TEXT,"
				+ "ownership_attribute_code TEXT,"
				+ "usage_attribute_code TEXT,"
				+ "vehicle_style  TEXT, "
				
				+ "is_cart TEXT,"
				+ "is_cart_second TEXT,"
				+ "transfer_date TEXT,"
				+ "tffective_date TEXT,"
				+ "effective_date TEXT,"
				
				+ "aod TEXT,"
				+ "atp TEXT,"
				+ "adl TEXT,"
				+ "Apl TEXT,"
				+ "atheft TEXT,"
				+ "nglass TEXT,"
				+ "eflood TEXT,"
				+ "nlosi TEXT,"
				+ "nnick TEXT,"
				+ "nari TEXT,"
				+ "odnft TEXT ,"
				
				+ "aodirf TEXT," 
				+ "atp_insured_amount TEXT," 
				+ "atpirf TEXT," 
				+ "adl_insured_amount TEXT ," 
				+ "adplirf TEXT," 
				+ "apl_insured_amount TEXT," 
				+ "adlirf TEXT," 
				+ "atheftirf TEXT ," 
				+ "nglass_subsidiary TEXT," 
				+ "efloodirf TEXT," 
				+ "nlosiirf TEXT," 
				+ "nnick_insured_amount TEXT," 
				+ "nnickirf TEXT," 
				+ "nari_subsidiary TEXT,"
				
				+ "personnel_name TEXT," 
				+ "certificate_type TEXT," 
				+ "certificate_no TEXT," 
				+ "mobile_telephone TEXT," 
				+ "Address TEXT," 
				+ "Address1 TEXT," 
				
				+ "personnel_namet TEXT," 
				+ "certificate_typet TEXT," 
				+ "certificate_not TEXT," 
				+ "mobile_telephonet TEXT," 
				+ "Addresst TEXT," 
				+ "Address2 TEXT," 
				
				+ "personnel_nameh TEXT," 
				+ "certificate_typeh TEXT," 
				+ "certificate_noh TEXT," 
				+ "mobile_telephoneh TEXT," 
				+ "Addressh TEXT," 
				+ "Address3 TEXT, " 
				
				+ "logtime TIMESTAMP default (datetime('now', 'localtime'))  " 
				+ ", id integer(4) PRIMARY KEY)";
		db.execSQL(sql);

	}

	/**
	 * Called when databaseVersion exceeds the stored version. For old versions 1 and 2, it
	 * re-issues the onCreate statements, which only add missing tables because of IF NOT EXISTS.
	 * Other old versions change nothing.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		try
		{
			db.beginTransaction();
			// Case 1 falls through into case 2, so both run the same statements.
			switch (oldVersion)
			{
			case 1:
			case 2:
				db.execSQL("CREATE TABLE IF NOT EXISTS T_PROVINCE (_ID INTEGER PRIMARY KEY AUTOINCREMENT, REGION_ID TEXT, LOCAL_NAME TEXT, P_REGION_ID TEXT, CAR TEXT, REGION_GRADE TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS T_CITY (_ID INTEGER PRIMARY KEY AUTOINCREMENT, REGION_ID TEXT, LOCAL_NAME TEXT, P_REGION_ID TEXT, CAR TEXT, REGION_GRADE TEXT)");
				db.execSQL("CREATE TABLE IF NOT EXISTS T_DISTRICT (_ID INTEGER PRIMARY KEY AUTOINCREMENT, REGION_ID TEXT, LOCAL_NAME TEXT, P_REGION_ID TEXT, CAR TEXT, REGION_GRADE TEXT)");

				String sql = "CREATE TABLE IF NOT EXISTS t_shopping_car ( goods_id VARCHAR(128),quantity TEXT, PRIMARY KEY (goods_id) )";
				// 购物车
				db.execSQL(sql);
				sql = "CREATE TABLE IF NOT EXISTS t_buy_car ( car_code VARCHAR(10),"
						+ "vehicle_frame_no TEXT," 
						+ "car_info_code TEXT," 
						+ "auto_model_chn_name TEXT,"
						+ "remark TEXT,"
						+ "exhaust_capability TEXT,"
						+ "transmission_type TEXT,"
						+ "vehicle_seats TEXT,"
						+ "models_listed_year TEXT,"
						+ "purchase_price TEXT,"
						+ "auto_model_code TEXT,"
						+ "vehicle_brand TEXT,"
						+ "weight TEXT,"
						+ "purchase_price_tax TEXT,"			
						+ "vehicle_tonnages TEXT,"
						+ "power_ype TEXT," 				
						+ "engine_no TEXT,"			
						+ "first_register_date  TEXT,"
						+ "ownership_attribute_code TEXT,"
						+ "usage_attribute_code TEXT,"
						+ "vehicle_style  TEXT, "
						
						+ "is_cart TEXT,"
						+ "is_cart_second TEXT,"
						+ "transfer_date TEXT,"
						+ "tffective_date TEXT,"
						+ "effective_date TEXT,"
						
						+ "aod TEXT,"
						+ "atp TEXT,"
						+ "adl TEXT,"
						+ "Apl TEXT,"
						+ "atheft TEXT,"
						+ "nglass TEXT,"
						+ "eflood TEXT,"
						+ "nlosi TEXT,"
						+ "nnick TEXT,"
						+ "nari TEXT,"
						+ "odnft TEXT ,"
						
						+ "aodirf TEXT," 
						+ "atp_insured_amount TEXT," 
						+ "atpirf TEXT," 
						+ "adl_insured_amount TEXT ," 
						+ "adplirf TEXT," 
						+ "apl_insured_amount TEXT," 
						+ "adlirf TEXT," 
						+ "atheftirf TEXT ," 
						+ "nglass_subsidiary TEXT," 
						+ "efloodirf TEXT," 
						+ "nlosiirf TEXT," 
						+ "nnick_insured_amount TEXT," 
						+ "nnickirf TEXT," 
						+ "nari_subsidiary TEXT,"
						
						+ "personnel_name TEXT," 
						+ "certificate_type TEXT," 
						+ "certificate_no TEXT," 
						+ "mobile_telephone TEXT," 
						+ "Address TEXT," 
						+ "Address1 TEXT," 
						
						+ "personnel_namet TEXT," 
						+ "certificate_typet TEXT," 
						+ "certificate_not TEXT," 
						+ "mobile_telephonet TEXT," 
						+ "Addresst TEXT," 
						+ "Address2 TEXT," 
						
						+ "personnel_nameh TEXT," 
						+ "certificate_typeh TEXT," 
						+ "certificate_noh TEXT," 
						+ "mobile_telephoneh TEXT," 
						+ "Addressh TEXT," 
						+ "Address3 TEXT, " 
						
						+ "logtime TIMESTAMP default (datetime('now', 'localtime'))  " 
						+ ", id integer(4) PRIMARY KEY)";
				db.execSQL(sql);
				break;

			default:

				break;

			}

			db.setTransactionSuccessful();
		} catch (Exception e)
		{
			// The exception is swallowed, and without setTransactionSuccessful the endTransaction
			// below rolls back every statement in this upgrade.
			e.printStackTrace();
		} finally
		{
			db.endTransaction();
		}

	}
}
