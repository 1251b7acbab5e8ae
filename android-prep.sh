#!/usr/bin/env bash
# Prepares the Android parts of the Maven build: the sources less the files left out, the AARs' classes on the
# class paths, their resources rewritten for Debian's aapt (v1), and R classes for the app and its libraries.
# Args: project dir, build dir, the pom's left.out list (paths under src/main/java).
set -euo pipefail
base=$1; target=$2; leftout=${3:-}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP=com.talvalix.app

unpack() { # zip, folder
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# What aapt v1 rejects in an AAR's res/ (see the README), rewritten in place in the unpacked copy.
rewrite() { # res folder
  local res=$1
  find "$res" -maxdepth 1 -type d -name '*-v[0-9]*' | while read -r d; do
    v=$(echo "$d" | sed -E 's/.*-v([0-9]+).*/\1/'); if [ "$v" -gt 29 ]; then rm -rf "$d"; fi; done
  find "$res" -name '*.xml' -print0 | FRAMEWORK_ATTRS="$target/framework-attrs.txt" xargs -0 -r perl -0777 -i -e '
    my %fw; open(my $f, "<", $ENV{FRAMEWORK_ATTRS}) or die; { local $/ = "\n"; while (<$f>) { chomp; $fw{$_} = 1 } } close $f;
    my %macro; my @files = @ARGV;
    for my $file (@files) { open(my $h, "<", $file); local $/; my $t = <$h>; close $h;
      while ($t =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g) { $macro{$1} = $2 } }
    for my $file (@files) { open(my $h, "<", $file); local $/; my $t = <$h>; close $h; my $o = $t;
      $t =~ s/<macro name="[^"]+">[^<]*<\/macro>\s*//g;
      $t =~ s/\@macro\/([\w.]+)/exists $macro{$1} ? $macro{$1} : "\@macro\/$1"/ge;
      $t =~ s/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g;
      $t =~ s/<id name="([^"]+)"\s*>\s*<\/id>/<item type="id" name="$1"\/>/g;
      $t =~ s/<dimen name="([^"]+)">([\d.]+%)<\/dimen>/<item type="dimen" format="fraction" name="$1">$2<\/item>/g;
      $t =~ s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/$1$2/g;
      $t =~ s/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/$1/g;
      # attributes newer than the framework that aapt links against
      $t =~ s/(<attr name="android:(\w+)"\s*\/>)/$fw{$2} ? $1 : "<attr name=\"android_$2\" format=\"float\"\/>"/ge;
      $t =~ s/(\s*<item name="android:(\w+)"[^>]*>[^<]*<\/item>)/$fw{$2} ? $1 : ""/ge;
      $t =~ s/(\s+android:(\w+)="[^"]*")/$fw{$2} ? $1 : ""/ge;
      if ($file =~ m{/layout[^/]*/}) { $t =~ s/"\@id\//"\@+id\//g }
      $t =~ s{(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)}{ my ($a, $b, $c) = ($1, $2, $3); my %seen;
        $b =~ s/\s*<attr name="([^"]+)"\s*\/>/$seen{$1}++ ? "" : $&/ge; "$a$b$c" }gse;
      if ($t ne $o) { open(my $w, ">", $file); print $w $t; close $w } }
    ' 
}

# 1. Sources, less the files that do not compile yet.
rm -rf "$target/sources"; mkdir -p "$target/sources"
cp -r "$base/src/main/java/." "$target/sources/"
for f in $leftout; do rm -f "$target/sources/$f"; done

[ -s "$target/framework-attrs.txt" ] || aapt dump resources "$FRAMEWORK" \
  | perl -ne 'print "$1\n" if /spec resource 0x0101\S+ android:attr\/(\w+)/' > "$target/framework-attrs.txt"

# 2. AARs: unpack each once, merge classes (and libs/*.jar) per scope, collect res and assets of the main ones.
resdirs=(); pkgs=()
mkdir -p "$target/aar" "$target/merged-assets"
for scope in main test; do
  list="$target/aar-$scope.classpath"; out="$target/aar-classes/$scope"; stamp="$target/aar-classes/$scope.stamp"
  fresh=0; cmp -s "$list" "$stamp" || fresh=1
  if [ $fresh = 1 ]; then rm -rf "$out"; fi; mkdir -p "$out"
  while IFS= read -r -d : aar || [ -n "$aar" ]; do
    aar=${aar%$'\n'}; [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar); dir="$target/aar/$name"
    if [ ! -d "$dir" ]; then
      rm -rf "$dir.tmp"; mkdir -p "$dir.tmp"; unpack "$aar" "$dir.tmp"
      [ -d "$dir.tmp/res" ] && rewrite "$dir.tmp/res"
      mv "$dir.tmp" "$dir"
    fi
    if [ $fresh = 1 ]; then
      for j in "$dir/classes.jar" "$dir"/libs/*.jar; do if [ -f "$j" ]; then unpack "$j" "$out"; fi; done
    fi
    if [ $scope = main ]; then
      if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$target/merged-assets/"; fi
      if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        resdirs+=(-S "$dir/res")
        pkgs+=("$(perl -ne 'print $1 if /package="([^"]+)"/' "$dir/AndroidManifest.xml")")
      fi
    fi
  done < "$list"
  cp "$list" "$stamp"
done
if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$target/merged-assets/"; fi

# 3. aapt: the app's R and the linked resources for Robolectric.
gen="$target/generated-sources/aapt"; rm -rf "$gen"; mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
  -S "$base/src/main/res" "${resdirs[@]}" -A "$target/merged-assets" -J "$gen" -F "$target/resources.ap_"

# 4. Library R classes: each extends the app's, so ids equal the linked ones.
rjava="$gen/${APP//.//}/R.java"
perl -pi -e 's/public static final class/public static class/' "$rjava"
kinds=$(perl -ne 'print "$1\n" if /public static class (\w+)/' "$rjava")
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$p" = "$APP" ] && continue
  d="$gen/${p//.//}"; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for k in $kinds; do echo "  public static class $k extends $APP.R.$k {}"; done; echo "}"; } > "$d/R.java"
done
