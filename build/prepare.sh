#!/usr/bin/env bash
# Fetches the libraries of build/artifacts.txt (Maven can't pull AARs transitively), unpacks their
# classes onto the compile and test classpaths, and makes R and the resource APK with aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
inputs=$(cat build/artifacts.txt src/main/AndroidManifest.xml $(find src/main/res -type f | sort) | md5sum)
[ "$(cat "$T/prepared" 2>/dev/null)" = "$inputs" ] && exit 0
rm -rf "$T/deps" "$T/aar" "$T/gen" "$T/classes" "$T/test-classes" && mkdir -p "$T/deps" "$T/aar" "$T/gen" "$T/classes" "$T/test-classes/com/android/tools"
{
  echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version><dependencies>'
  while read -r scope type group version artifacts; do
    for a in $artifacts; do
      echo "<dependency><groupId>$group</groupId><artifactId>$a</artifactId><version>$version</version><type>$type</type><scope>$scope</scope>"\
        "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
    done
  done < build/artifacts.txt
  echo '</dependencies></project>'
} > "$T/deps/pom.xml"
mvn -B -q -f "$T/deps/pom.xml" dependency:copy-dependencies \
  -Dmdep.useSubDirectoryPerScope=true -DoutputDirectory="$T/deps"
res=() packages=()
for scope in compile test; do
  out=$T/classes; [ $scope = test ] && out=$T/test-classes
  for f in "$T/deps/$scope"/*; do
    case $f in
      *.jar) unzip -qqo "$f" -d "$out" ;;
      *.aar)
        d=$T/aar/$(basename "$f" .aar)
        unzip -qo "$f" -d "$d"
        for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$out"; done
        if [ -d "$d/res" ]; then
          # aapt1 knows no <id> tag, nor the lStar attribute that its framework-res lacks.
          find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
            's#<id name="([^"]*)" */>#<item name="\1" type="id"/>#g; /<attr name="android:lStar"/d' {} +
          res+=(-S "$d/res")
        fi
        [ -s "$d/R.txt" ] && packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
        ;;
    esac
  done
done
# A module-info from an unpacked jar would turn the whole classes folder into that module.
find "$T/classes" "$T/test-classes" -name module-info.class -delete
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d "$T/classes" $(find "$T/gen" -name '*.java')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jalmevio.max\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
echo "$inputs" > "$T/prepared"
